package com.applovin.impl;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Event with a random id, a name, a parameter map and the creation time in milliseconds.
 */
public class l1 {
    // creation time in milliseconds
    private final long d;
    // random event id
    private final String a;
    // event name
    private final String b;
    // event parameters
    private final Map c;

    public l1(String name, Map parameters) {
        // Each instance gets its own random id, so two events with the same name, parameters and
        // millisecond still compare unequal.
        this.a = UUID.randomUUID().toString();
        this.b = name;
        this.c = parameters;
        this.d = System.currentTimeMillis();
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        l1 event = (l1) o;
        if (this.d != event.d || !Objects.equals(this.b, event.b) || !Objects.equals(this.c, event.c)) {
            return false;
        }
        return Objects.equals(this.a, event.a);
    }

    public int hashCode() {
        String str = this.b;
        int i = 0;
        // Hashes the same four fields that equals compares, with null counting as 0, so equal
        // events hash alike.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Map map = this.c;
        int hashCode2 = (hashCode + (map != null ? map.hashCode() : 0)) * 31;
        long j = this.d;
        // Folds the 64-bit timestamp into an int by XORing its high and low halves.
        int i2 = (hashCode2 + ((int) (j ^ (j >>> 32)))) * 31;
        String str2 = this.a;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return i2 + i;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Event{name='");
        sb.append(this.b);
        sb.append("', id='");
        sb.append(this.a);
        sb.append("', creationTimestampMillis=");
        sb.append(this.d);
        sb.append(", parameters=");
        sb.append(this.c);
        sb.append('}');
        return sb.toString();
    }

    // creation time in milliseconds
    public long a() {
        return this.d;
    }

    // event id
    public String b() {
        return this.a;
    }

    // event name
    public String c() {
        return this.b;
    }

    // event parameters
    public Map d() {
        return this.c;
    }
}
