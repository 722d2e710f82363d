/*
 * Declares an empty type with no fields or methods.
 */
package com.bravalor.aggregation.bean;

public class SourceMaterialBean {
}
