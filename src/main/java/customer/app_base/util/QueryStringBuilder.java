/*
 * Builds a joined string from a map through a fluent chain: on fixes the entry separator, the two
 * setters replace the key-value separator and the null text, and join writes the entries in the
 * map's iteration order. Each join starts a fresh builder.
 */
package customer.app_base.util;

import java.util.Map;

/**
 * Joins map entries, for example on("&").withKeyValueSeparator("=").join(map) gives "a=1&b=2".
 * A null key or value is written as the useForNull text.
 */
public final class QueryStringBuilder {

    private final String separator;
    /**
     * With this empty default, key a and value 1 join as "a1".
     */
    private String keyValueSeparator = "";
    private String nullText = "null";

    private QueryStringBuilder(String separator) {
        this.separator = separator;
    }

    public static QueryStringBuilder on(String separator) {
        return new QueryStringBuilder(separator);
    }

    public QueryStringBuilder withKeyValueSeparator(String keyValueSeparator) {
        this.keyValueSeparator = keyValueSeparator;
        return this;
    }

    public QueryStringBuilder useForNull(String nullText) {
        this.nullText = nullText;
        return this;
    }

    public String join(Map<?, ?> map) {
        StringBuilder builder = new StringBuilder();
        // Empty for the first entry, so the separator falls only between entries; an empty map
        // gives "".
        String prefix = "";
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            builder.append(prefix);
            prefix = separator;
            builder.append(text(entry.getKey())).append(keyValueSeparator).append(text(entry.getValue()));
        }
        return builder.toString();
    }

    private String text(Object o) {
        return o == null ? nullText : o.toString();
    }
}
