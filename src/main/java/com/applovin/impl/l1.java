package com.applovin.impl;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Event with a random id, a name, a parameter map and the creation time in milliseconds.
 */
public class l1 {
    // creation time in milliseconds
    private final long creationTimestampMillis;
    // random event id
    private final String id;
    // event name
    private final String name;
    // event parameters
    private final Map parameters;

    public l1(String name, Map parameters) {
        // Each instance gets its own random id, so two events with the same name, parameters and
        // millisecond still compare unequal.
        this.id = UUID.randomUUID().toString();
        this.name = name;
        this.parameters = parameters;
        this.creationTimestampMillis = System.currentTimeMillis();
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        l1 event = (l1) o;
        if (this.creationTimestampMillis != event.creationTimestampMillis || !Objects.equals(this.name, event.name) || !Objects.equals(this.parameters, event.parameters)) {
            return false;
        }
        return Objects.equals(this.id, event.id);
    }

    public int hashCode() {
        String str = this.name;
        int i = 0;
        // Hashes the same four fields that equals compares, with null counting as 0, so equal
        // events hash alike.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Map map = this.parameters;
        int hashCode2 = (hashCode + (map != null ? map.hashCode() : 0)) * 31;
        long j = this.creationTimestampMillis;
        // Folds the 64-bit timestamp into an int by XORing its high and low halves.
        int i2 = (hashCode2 + ((int) (j ^ (j >>> 32)))) * 31;
        String str2 = this.id;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return i2 + i;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Event{name='");
        sb.append(this.name);
        sb.append("', id='");
        sb.append(this.id);
        sb.append("', creationTimestampMillis=");
        sb.append(this.creationTimestampMillis);
        sb.append(", parameters=");
        sb.append(this.parameters);
        sb.append('}');
        return sb.toString();
    }

    // creation time in milliseconds
    public long a() {
        return this.creationTimestampMillis;
    }

    // event id
    public String b() {
        return this.id;
    }

    // event name
    public String c() {
        return this.name;
    }

    // event parameters
    public Map d() {
        return this.parameters;
    }
}
