package com.mm.basic;

/**
 * Marks classes whose fields are filled from JSON by name, so they must keep their names.
 */
public interface INoProGuard {
}
