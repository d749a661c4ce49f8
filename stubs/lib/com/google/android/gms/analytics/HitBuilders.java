// Stand-in for Google Analytics v4's HitBuilders: builds the parameter maps of item, event and exception hits.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Unlike the library's HitBuilder, whose public set() accepts any parameter name, this base is
     * private and its put() can be reached only through the typed setters below.
     */
    private static class Builder<B extends Builder<B>> {
        final Map<String, String> map = new LinkedHashMap<>();

        Builder(String type) {
            map.put("&t", type);
        }

        @SuppressWarnings("unchecked")
        B put(String key, String value) {
            map.put(key, value);
            return (B) this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(map);
        }
    }

    public static class ItemBuilder extends Builder<ItemBuilder> {
        public ItemBuilder() {
            super("item");
        }

        public ItemBuilder setTransactionId(String id) {
            return put("&ti", id);
        }

        public ItemBuilder setName(String name) {
            return put("&in", name);
        }

        public ItemBuilder setSku(String sku) {
            return put("&ic", sku);
        }

        public ItemBuilder setPrice(double price) {
            return put("&ip", Double.toString(price));
        }

        public ItemBuilder setQuantity(long quantity) {
            return put("&iq", Long.toString(quantity));
        }

        public ItemBuilder setCurrencyCode(String currency) {
            return put("&cu", currency);
        }
    }

    public static class EventBuilder extends Builder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return put("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return put("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return put("&el", label);
        }
    }

    public static class ExceptionBuilder extends Builder<ExceptionBuilder> {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            return put("&exd", description);
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            return put("&exf", fatal ? "1" : "0");
        }
    }
}
