package com.obvizo.recyclerindicator;

/** Base of the UI parameters that an indicator hands to its cell. */
public class BaseUIParameters {
}
