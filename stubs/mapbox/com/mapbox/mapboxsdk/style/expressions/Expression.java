// Plain stand-in for the Mapbox Maps SDK for Android (its native renderer cannot run on this JVM): keeps state, draws nothing.
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.JsonElement;
import com.mapbox.geojson.Feature;

/**
 * A data-driven value: an operator over arguments (sub-expressions, constants or stops), which
 * can be evaluated for one feature at one zoom (the map evaluates layer filters this way).
 */
public class Expression {
    private final String operator;
    private final Object[] arguments;

    private Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    public static Expression has(String key) {
        return new Expression("has", key);
    }

    public static Expression not(Expression input) {
        return new Expression("!", input);
    }

    public static Expression literal(String value) {
        return new Expression("literal", value);
    }

    public static Expression literal(Number value) {
        return new Expression("literal", value);
    }

    /**
     * An ARGB colour; evaluates to the int.
     */
    public static Expression color(int color) {
        return new Expression("color", color);
    }

    public static Expression zoom() {
        return new Expression("zoom");
    }

    public static Expression toNumber(Expression input) {
        return new Expression("to-number", input);
    }

    public static Expression toString(Expression input) {
        return new Expression("to-string", input);
    }

    public static Expression lte(Expression left, Expression right) {
        return new Expression("<=", left, right);
    }

    public static Expression lte(Expression left, Number right) {
        return lte(left, literal(right));
    }

    public static Expression gte(Expression left, Expression right) {
        return new Expression(">=", left, right);
    }

    /**
     * Pairs of condition and output, then the fallback output.
     */
    public static Expression switchCase(Expression... input) {
        return new Expression("case", (Object[]) input);
    }

    public static Stop stop(Object input, Object output) {
        return new Stop(input, output);
    }

    /**
     * The output of the first stop whose input equals the value, else the default.
     */
    public static Expression match(Expression input, Expression defaultOutput, Stop... stops) {
        return new Expression("match", input, defaultOutput, stops);
    }

    /**
     * The output of the last stop whose input is at most the value (stops ascending), else the
     * default.
     */
    public static Expression step(Expression input, Expression defaultOutput, Stop... stops) {
        return new Expression("step", input, defaultOutput, stops);
    }

    public static class Stop {
        private final Object input;
        private final Object output;

        public Stop(Object input, Object output) {
            this.input = input;
            this.output = output;
        }
    }

    /**
     * The value for this feature at this zoom: String, Double (every number), Boolean, Integer
     * (a colour) or null.
     */
    public Object evaluate(Feature feature, double zoom) {
        // Unlike the Mapbox SDK, where expressions are only handed to the native renderer, this
        // stub evaluates them here in Java so that layer filters and values can be checked.
        switch (operator) {
            case "literal":
                return plain(arguments[0]);
            case "color":
                return arguments[0];
            case "get":
                return plain(feature.getProperty((String) arguments[0]));
            case "has":
                return feature.hasProperty((String) arguments[0]);
            case "!":
                // A non-boolean input counts as false here, so "!" yields true, whereas the style
                // specification treats a non-boolean input to "!" as an error.
                return !Boolean.TRUE.equals(argument(0, feature, zoom));
            case "zoom":
                return zoom;
            case "to-number":
                return toNumber(argument(0, feature, zoom));
            case "to-string":
                return text(argument(0, feature, zoom));
            case "<=":
            case ">=": {
                Object left = argument(0, feature, zoom);
                Object right = argument(1, feature, zoom);
                if (left instanceof Double && right instanceof Double) {
                    int order = Double.compare((Double) left, (Double) right);
                    return "<=".equals(operator) ? order <= 0 : order >= 0;
                }
                if (left instanceof String && right instanceof String) {
                    int order = ((String) left).compareTo((String) right);
                    return "<=".equals(operator) ? order <= 0 : order >= 0;
                }
                // Mixed or non-comparable operands give false here; under the style specification
                // such a comparison is an evaluation error.
                return false;
            }
            case "case":
                for (int i = 0; i + 1 < arguments.length; i += 2) {
                    // Any condition that is not exactly TRUE (null, a number, a string) is
                    // skipped, where the style specification requires boolean conditions.
                    if (Boolean.TRUE.equals(argument(i, feature, zoom))) {
                        return argument(i + 1, feature, zoom);
                    }
                }
                return argument(arguments.length - 1, feature, zoom);
            case "match":
            case "step": {
                Object value = argument(0, feature, zoom);
                Object result = argument(1, feature, zoom);
                for (Stop stop : (Stop[]) arguments[2]) {
                    Object input = plain(stop.input);
                    boolean match = "match".equals(operator);
                    if (match ? input.equals(value)
                            : value instanceof Double && input instanceof Double && (Double) value >= (Double) input) {
                        result = stop.output instanceof Expression
                                ? ((Expression) stop.output).evaluate(feature, zoom) : plain(stop.output);
                        if (match) {
                            break;
                        }
                    } else if (!match) {
                        break;
                    }
                }
                return result;
            }
            default:
                throw new IllegalStateException("Unknown operator " + operator);
        }
    }

    private Object argument(int index, Feature feature, double zoom) {
        return ((Expression) arguments[index]).evaluate(feature, zoom);
    }

    private static Object plain(Object value) {
        if (value instanceof JsonElement) {
            JsonElement element = (JsonElement) value;
            if (element.isJsonNull()) {
                return null;
            }
            if (element.isJsonPrimitive()) {
                if (element.getAsJsonPrimitive().isBoolean()) {
                    return element.getAsBoolean();
                }
                return element.getAsJsonPrimitive().isNumber() ? (Object) element.getAsDouble() : element.getAsString();
            }
            // Objects and arrays come back as their JSON text, whereas "get" in the style
            // specification yields the object or array itself.
            return element.toString();
        }
        if (value instanceof Number) {
            return value instanceof Double ? value : ((Number) value).doubleValue();
        }
        return value;
    }

    private static Double toNumber(Object value) {
        if (value instanceof Double) {
            return (Double) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1D : 0D;
        }
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            // Text that does not parse gives 0 here; the style specification makes an
            // unconvertible "to-number" an error.
            return 0D;
        }
    }

    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && !Double.isInfinite((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }
}
