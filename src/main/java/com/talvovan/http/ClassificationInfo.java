/*
 * Declares no fields or methods, so instances carry only what Object provides.
 */
package com.talvovan.http;

public class ClassificationInfo{
}
