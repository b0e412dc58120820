/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvodex.monitor;

public class DataBindingTriggerClass {

}
