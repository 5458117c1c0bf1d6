/*
 * Runs tests under Robolectric with the javax.microedition.* classes loaded by the sandbox class
 * loader. For each test method, the configuration Robolectric builds is copied field by field, by
 * reflection, into a Config that also acquires that package. The copy depends on the private field
 * names of InstrumentationConfiguration, and any missing one stops the runner with a
 * RuntimeException.
 */
package sk.minotra.soccerrun;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

/** Robolectric never loads javax.* in its sandbox; the MIDP layer (javax.microedition.*) must be. */
public class MidpRunner extends RobolectricTestRunner {
	public MidpRunner(Class<?> c) throws InitializationError { super(c); }

	@Override protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
		// Every class loader configuration Robolectric asks for is wrapped, so each test method's
		// sandbox gets the extra package.
		return new Config(super.createClassLoaderConfig(m));
	}

	static final class Config extends InstrumentationConfiguration {
		@SuppressWarnings("unchecked")
		Config(InstrumentationConfiguration b) {
			// The fields are read from the base configuration and passed in the order of the
			// superclass constructor's parameters, so the copy keeps every setting of the base.
			super((Map<String, String>) get(b, "classNameTranslations"), (Collection<MethodRef>) get(b, "interceptedMethods"),
				(Collection<String>) get(b, "instrumentedPackages"), (Collection<String>) get(b, "instrumentedClasses"),
				(Collection<String>) get(b, "classesToNotAcquire"), (Collection<String>) get(b, "packagesToNotAcquire"),
				(Collection<String>) get(b, "classesToNotInstrument"), (Collection<String>) get(b, "packagesToNotInstrument"),
				(String) get(b, "classesToNotInstrumentRegex"));
		}
		/**
		 * Reads a private field of the superclass from any instance, opening it with setAccessible
		 * first.
		 */
		static Object get(Object o, String n) {
			try { Field f = InstrumentationConfiguration.class.getDeclaredField(n); f.setAccessible(true); return f.get(o); }
			catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
		}
		@Override public boolean shouldAcquire(String name) {
			// The package test comes first and the base rules decide every other name.
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
		/**
		 * A Config is never equal to the plain configuration it was copied from, and its hash is
		 * one higher, so the two do not count as the same configuration.
		 */
		@Override public boolean equals(Object o) { return o instanceof Config && super.equals(o); }
		@Override public int hashCode() { return super.hashCode() + 1; }
	}
}
