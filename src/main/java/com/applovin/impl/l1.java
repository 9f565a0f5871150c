/*
 * Holds one named event with its parameters as an immutable record. The constructor stamps each
 * event with a random UUID string and the current wall-clock time, and getters a through d return
 * those four values. Equality and hashing use all four fields, so two events built from the same
 * name and parameters still differ by id.
 */
package com.applovin.impl;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class l1 {
    // creation time in milliseconds
    private final long creationTimestampMillis;
    // random event id
    private final String id;
    // event name
    private final String name;
    // event parameters
    private final Map parameters;

    /**
     * The map is stored as given, not copied, so later changes made through the caller's reference
     * show up in equals, hashCode and toString.
     */
    public l1(String name, Map parameters) {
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
        // The cheaper field checks run first, and the id comparison is left to the end.
        if (this.creationTimestampMillis != event.creationTimestampMillis || !Objects.equals(this.name, event.name) || !Objects.equals(this.parameters, event.parameters)) {
            return false;
        }
        return Objects.equals(this.id, event.id);
    }

    public int hashCode() {
        int idHash = 0;
        // This is a multiply-by-31 fold in which a null name or a null map counts as 0.
        int result = (this.name != null ? this.name.hashCode() : 0) * 31;
        result = (result + (this.parameters != null ? this.parameters.hashCode() : 0)) * 31;
        // The 64-bit time is folded into an int by XOR-ing its high and low halves.
        result = (result + ((int) (this.creationTimestampMillis ^ (this.creationTimestampMillis >>> 32)))) * 31;
        if (this.id != null) {
            idHash = this.id.hashCode();
        }
        return result + idHash;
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
