/*
 * Tells Gson which classes and fields to skip, based on two name lists given at construction. A
 * class matches when its fully qualified name equals an entry. A field matches when its declaring
 * class's qualified name, a dot and the field name together equal an entry.
 */
package com.renreto.app.bean;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class GsonExclusionStrategy implements ExclusionStrategy {

    private Class<?>[] excludeClasses;
    private String[] excludeFields;

    /**
     * Either array may be null, which turns that check off; the arrays are stored as given, so
     * later changes to them show through.
     */
    public GsonExclusionStrategy(Class<?>[] excludeClasses,
                                 String[] excludeFields) {
        this.excludeClasses = excludeClasses;
        this.excludeFields = excludeFields;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        if (excludeClasses != null) {
            for (Class<?> excludeClass : excludeClasses) {
                // Classes are compared by name string rather than by Class identity; the first
                // match ends the loop.
                if (excludeClass.getName().equals(clazz.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        if (excludeFields != null) {
            // Example: the field name declared in SchoolData gives
            // com.renreto.app.bean.SchoolData.name, which must appear in excludeFields exactly and
            // case-sensitively.
            String name = field.getDeclaringClass().getName() + "." + field.getName();
            for (String excludeField : excludeFields) {
                if (TextUtils.equals(name, excludeField)) {
                    return true;
                }
            }
        }
        return false;
    }
}
