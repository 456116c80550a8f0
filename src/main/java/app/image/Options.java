package app.image;

import java.security.MessageDigest;

import app.image.f_2;
import app.image.g_2;

public final class Options implements f_2 {

    public final v.a_2 values = new m4.b_2();

    public static void updateOption(g_2 option, Object value, MessageDigest messageDigest) {
        option.g(value, messageDigest);
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // Every stored option and its value are fed into the digest, one pair per index.
        for (int i = 0; i < values.size(); i++) {
            updateOption((g_2) values.f(i), values.j(i), messageDigest);
        }
    }

    public Object getValue(g_2 option) {
        // A key stored with a null value returns null; only an absent key falls back to c().
        return values.containsKey(option) ? values.get(option) : option.c();
    }

    public void putAll(Options other) {
        values.g(other.values);
    }

    public Options remove(g_2 option) {
        values.remove(option);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode depend only on the stored map, so defaults from c() are never
        // compared.
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    public Options put(g_2 option, Object value) {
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
