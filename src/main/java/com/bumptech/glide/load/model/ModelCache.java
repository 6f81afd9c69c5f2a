package com.bumptech.glide.load.b;

import java.util.Queue;

/**
 * Caches values by model plus width and height, holding 250 entries by default.
 */
public class m<A, B> {
    private final com.bumptech.glide.g.e<a_2<A>, B> a;

    public m() {
        this(250);
    }

    public m(int size) {
        this.a = new n(this, size);
    }

    /**
     * Borrows a pooled key only for the lookup and returns it to the pool afterwards, because the
     * cache does not keep it.
     */
    public B a(A model, int width, int height) {
        a_2 key = a_2.a(model, width, height);
        B result = this.a.b(key);
        key.a();
        return result;
    }

    public void a(A model, int width, int height, B value) {
        // This key is not returned to the pool because the cache keeps it as the stored key.
        this.a.b(a_2.a(model, width, height), value);
    }

    static final class a_2<A> {
        // Pool of reusable keys
        private static final Queue<a_2<?>> a = com.bumptech.glide.g.h.a(0);
        private int b;
        private A d;
        private int c;

        private a_2() {
        }

        private void b(A model, int width, int height) {
            this.d = model;
            this.c = width;
            this.b = height;
        }

        static <A> a_2<A> a(A model, int width, int height) {
            a_2<A> key = (a_2) a.poll();
            if (key == null) {
                key = new a_2();
            }
            key.b(model, width, height);
            return key;
        }

        public void a() {
            a.offer(this);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof a_2)) {
                return false;
            }
            a_2 key = (a_2) o;
            // The model must not be null, because equals and hashCode call methods on it.
            return this.c == key.c && this.b == key.b && this.d.equals(key.d);
        }

        @Override
        public int hashCode() {
            // With height 2 and width 3 this gives 31 * 65 = 2015, plus the model's hash.
            return (31 * ((this.b * 31) + this.c)) + this.d.hashCode();
        }
    }
}
