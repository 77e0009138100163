package com.a.b.a;

/** Symbology configuration. */
public class i {
}
