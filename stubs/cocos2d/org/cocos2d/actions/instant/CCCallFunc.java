// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCAction;

/** Calls receiver.selector(). */
public class CCCallFunc extends CCAction {
    protected final Object receiver;
    protected final String selector;

    protected CCCallFunc(Object receiver, String selector) {
        super(0);
        this.receiver = receiver;
        this.selector = selector;
    }

    public static CCCallFunc action(Object receiver, String selector) {
        return new CCCallFunc(receiver, selector);
    }

    protected void update(float t) { invoke(receiver, selector); }

    /** Calls obj's method of that name and arity, found in its class or a superclass. */
    public static void invoke(Object obj, String name, Object... args) {
        // This stub matches any declared method, private too, looked up at each call;
        // cocos2d-android resolves only a public method, via getMethod, when the action is built.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    try {
                        m.invoke(obj, args);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                                : new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
        throw new IllegalArgumentException(name);
    }
}
