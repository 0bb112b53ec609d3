package com.app.utils.util.view.expression;

import java.util.Map;

/**
 * The custom expression (emoji) table: name to drawable id. AppHelper.addExpresstion fills it.
 */
public class ExpressionRegistry {
    public static Map<String, Integer> expressions;
}
