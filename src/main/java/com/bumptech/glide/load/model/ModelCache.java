/*
 * Caches values by model plus width and height in an LRU cache, using keys drawn from a shared
 * pool. get borrows a key from the pool, looks it up and returns the key to the pool. put takes a
 * pooled key and never releases it, because the cache keeps that key as its entry.
 */
package com.bumptech.glide.load.model;

import java.util.Queue;

public class ModelCache<A, B> {
    private final com.bumptech.glide.util.LruCache<ModelKey<A>, B> cache;

    public ModelCache() {
        // With no size given, the cache holds 250 entries.
        this(250);
    }

    public ModelCache(int size) {
        this.cache = new n(this, size);
    }

    public B get(A model, int width, int height) {
        ModelKey key = ModelKey.get(model, width, height);
        B result = this.cache.get(key);
        // The key goes back to the pool only after the lookup, so a later get or put may reuse and
        // overwrite it.
        key.release();
        return result;
    }

    public void put(A model, int width, int height, B value) {
        this.cache.put(ModelKey.get(model, width, height), value);
    }

    /**
     * The model must be non-null, because equals and hashCode call its methods.
     */
    static final class ModelKey<A> {
        // Pool of reusable keys
        private static final Queue<ModelKey<?>> KEY_QUEUE = com.bumptech.glide.util.Util.createQueue(0);
        private int height;
        private A model;
        private int width;

        private ModelKey() {
        }

        private void init(A model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        static <A> ModelKey<A> get(A model, int width, int height) {
            // The pool holds keys of any type parameter, so the cast is unchecked and only init
            // sets the fields.
            ModelKey<A> key = (ModelKey) KEY_QUEUE.poll();
            if (key == null) {
                key = new ModelKey();
            }
            key.init(model, width, height);
            return key;
        }

        public void release() {
            KEY_QUEUE.offer(this);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ModelKey)) {
                return false;
            }
            ModelKey key = (ModelKey) o;
            return this.width == key.width && this.height == key.height && this.model.equals(key.model);
        }

        @Override
        public int hashCode() {
            // Example: height 2 and width 3 give 31 * (2 * 31 + 3) = 31 * 65 = 2015, plus the
            // model's hash.
            return (31 * ((this.height * 31) + this.width)) + this.model.hashCode();
        }
    }
}
