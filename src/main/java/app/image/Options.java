/*
 * Holds Glide Option values in a map and acts as a cache Key. Each stored option feeds its value
 * into the disk cache digest, in map order. Options that are missing fall back to their defaults.
 * Equality and hashing follow the map contents.
 */
package app.image;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;

public final class Options implements Key {

    public final androidx.collection.ArrayMap<Option<?>, Object> values = new com.bumptech.glide.util.CachedHashCodeArrayMap<>();

    public static void updateOption(Option option, Object value, MessageDigest messageDigest) {
        option.update(value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            updateOption(values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    public Object getValue(Option option) {
        // Uses containsKey instead of a null check, so an option stored with null returns null
        // rather than its default.
        return values.containsKey(option) ? values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options other) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
    }

    public Options remove(Option option) {
        values.remove(option);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    /**
     * Returns this so that put calls can be chained.
     */
    public Options put(Option option, Object value) {
        values.put(option, value);
        return this;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }
}
