package app.core;

import java.lang.reflect.Method;

/**
 * Calls a method by name: the first public method of the class with that name and as many
 * parameters as there are arguments, whose parameter types take the arguments (an Integer for an
 * int). A null target calls a static method. What the method throws comes back wrapped in an
 * InvocationTargetException; a missing class or method throws too.
 */
public class ReflectInvoker {

    public static Object invoke(Object target, Class<?> clazz, String method, Object[] args) throws Exception {
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(method) && accepts(m.getParameterTypes(), args)) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + method);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? box(types[i]) : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) return false;
        }
        return true;
    }

    private static Class<?> box(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == float.class) return Float.class;
        if (primitive == double.class) return Double.class;
        if (primitive == char.class) return Character.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        return primitive;
    }
}
