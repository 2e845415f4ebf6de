/*
 * Pins three text helpers: Ipfilter.parse matching an address against a rule, HtmlStringEx
 * converting plain text to HTML and stripping tags, and ArrayEx joining arrays and splitting
 * strings.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TextRulesTest {
	@Test
	public void ipRules() {
		// An empty or null rule matches any address.
		assertTrue(Ipfilter.parse("", "203.0.113.121"));
		assertTrue(Ipfilter.parse(null, "203.0.113.121"));
		assertTrue(Ipfilter.parse("203.0.113.121", "203.0.113.121"));
		assertFalse(Ipfilter.parse("203.0.113.120", "203.0.113.121"));
		// Octets are compared whole, so 12 does not match 121.
		assertFalse(Ipfilter.parse("203.0.113.12", "203.0.113.121"));
		assertTrue(Ipfilter.parse("203.0.113.*", "203.0.113.121"));
		// A rule octet above 255 is expected to match any value.
		assertTrue(Ipfilter.parse("203.256.113.121", "203.0.113.121"));
		// A shorter rule matches on its leading octets only, and a differing octet in it fails.
		assertTrue(Ipfilter.parse("203.0", "203.0.9.9"));
		assertFalse(Ipfilter.parse("203.1", "203.0.9.9"));
		// The non-numeric "x" and the negative -1 also match anything.
		assertTrue(Ipfilter.parse("203.x.-1.121", "203.7.8.121"));
	}

	@Test
	public void htmlText() {
		assertEquals("&nbsp;", HtmlStringEx.dealStringWithSpace(null));
		assertEquals("&nbsp;", HtmlStringEx.dealStringWithSpace(""));
		// Whitespace-only input trims to "" rather than &nbsp;.
		assertEquals("", HtmlStringEx.dealStringWithSpace("  "));
		assertEquals("a", HtmlStringEx.dealStringWithSpace(" a "));
		// Only "\r\n" becomes <br> plus four &nbsp;; a bare "\n" is kept.
		assertEquals("a<br>&nbsp;&nbsp;&nbsp;&nbsp;b\nc", HtmlStringEx.dealEnterToHtml("a\r\nb\nc"));
		// With no names given, all tags are removed, whatever their case or attributes.
		assertEquals("ab", HtmlStringEx.cutHtmlTagToString("<p style=\"x\">a</p><B>b</b>"));
		assertEquals("a<b>b</b>", HtmlStringEx.cutHtmlTagToString("<p style=\"x\">a</p><b>b</b>", "p"));
		// With "p" listed, <pre> is removed too, so names match tags that start with them.
		assertEquals("ab", HtmlStringEx.cutHtmlTagToString("<pre>a</p><div>b</div>", "p", "div"));
	}

	@Test
	public void arraysAndSeparators() {
		assertEquals("a,b", ArrayEx.toString(new Object[] { "a", "b" }));
		assertEquals("1||2", ArrayEx.toString(new Object[] { 1, 2 }, "||"));
		assertEquals("", ArrayEx.toString(new Object[0]));
		// An empty separator yields "" even for a non-empty array.
		assertEquals("", ArrayEx.toString(new Object[] { "a" }, ""));
		// Empty entries between separators are kept.
		assertEquals(Arrays.asList("a", "b", "", "c"), ArrayEx.toList("a,b,,c"));
		// "." is matched literally, not as a regex, and "||" splits as a whole, leaving a single |
		// in the item.
		assertEquals(Arrays.asList("a", "b"), ArrayEx.toList("a.b", "."));
		assertEquals(Arrays.asList("a", "b|c"), ArrayEx.toList("a||b|c", "||"));
		assertEquals(0, ArrayEx.toList("").size());
		// The returned list accepts add without throwing.
		ArrayEx.toList("a").add("b");
	}
}
