package jvm;

import reflection.TypeReference;

/** A type reference backed by a Java class. */
public final class ClassBackedReference implements TypeReference {
    private final Class<?> javaClass;

    public ClassBackedReference(Class<?> javaClass) {
        this.javaClass = javaClass;
    }

    public Class<?> toJavaClass() {
        return javaClass;
    }
}
