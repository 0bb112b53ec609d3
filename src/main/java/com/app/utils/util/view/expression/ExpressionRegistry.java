/*
 * Holds one public static map that any code may read, replace or change directly, with no copying
 * or locking.
 */
package com.app.utils.util.view.expression;

import java.util.Map;

/**
 * The custom expressions the app registers (name to drawable id), through
 * AppHelper.addExpression. Null until the first registration.
 */
public class ExpressionRegistry {
    public static Map<String, Integer> expressions;
}
