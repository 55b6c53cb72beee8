/*
 * Compares every int resource id in the R.java under target/aapt-r with the field of the same name
 * in the R classes on the test classpath, class by class.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The ids aapt gives the resources of res/ stay those the code was compiled with (R.java). */
public class ResourceIdsTest {

	@Test
	public void everyLinkedResourceKeepsTheIdOfTheGivenR() throws Exception {
		String linked = new String(Files.readAllBytes(Paths.get("target/aapt-r/com/elrotro/R.java")), "UTF-8");
		// A class body ends at a newline, four spaces and a closing brace, matched lazily so each
		// class stops at its own end.
		Matcher type = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(linked);
		int checked = 0;
		while (type.find()) {
			if (type.group(1).equals("styleable"))
				continue;
			Class<?> given = Class.forName("com.elrotro.R$" + type.group(1));
			Matcher id = Pattern.compile("public static final int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
			while (id.find()) {
				// Parsed as a long and then cast, so ids above 0x7fffffff keep their bits instead
				// of overflowing parseInt.
				assertEquals(type.group(1) + "." + id.group(1), (int) Long.parseLong(id.group(2).substring(2), 16),
						given.getField(id.group(1)).getInt(null));
				checked++;
			}
		}
		// Fails the test if the patterns matched nothing, which would otherwise pass with no
		// checks.
		assertTrue(checked > 0);
	}
}
