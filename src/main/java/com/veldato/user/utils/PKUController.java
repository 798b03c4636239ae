/*
 * Declares no methods; it serves only as a type that classes can implement.
 */
package com.veldato.user.utils;

public interface PKUController
{}
