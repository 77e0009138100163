package com.a.b.a;

/** Imager properties. */
public class h {
}
