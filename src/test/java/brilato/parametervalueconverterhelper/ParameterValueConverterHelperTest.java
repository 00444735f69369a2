package brilato.parametervalueconverterhelper;

import static brilato.parametervalueconverterhelper.ParameterValueConverterHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Tests of the jobs of {@link ParameterValueConverterHelper}.
 */
class ParameterValueConverterHelperTest {

	/**
	 * A helper of the tests' own: it writes an Integer as &lt;N&gt;value&lt;/N&gt; and reads it back.
	 */
	static class NumberHelper extends ParameterValueConverterHelper {

		/**
		 * Reads the number of the N field.
		 */
		@Override
		public Object convertToObject(String parameterValue) throws ParameterValueConverterHelperException {
			try {
				return getInteger(extractFieldsValue(parameterValue, new String[] {"N"}), "N");
			} catch (RuntimeException e) {
				throw new ParameterValueConverterHelperException("Not a number: " + parameterValue);
			}
		}

		/**
		 * Writes an Integer in the N field.
		 */
		@Override
		public String convertToString(Object parameterValue) throws ParameterValueConverterHelperException {
			if (!(parameterValue instanceof Integer)) {
				throw new ParameterValueConverterHelperException("Not a number: " + parameterValue);
			}
			return marker(parameterValue, "N");
		}
	}

	/**
	 * The first outermost element is found with its nested same-name elements inside.
	 */
	@Test
	void extractsTheFirstOutermostElement() {
		String value = "x<A><A>1</A></A><A>2</A>";
		assertEquals(List.of(1, 4, 16), findMarksPositions(value, openMark("A")));
		assertEquals(List.of(8, 12, 20), findMarksPositions(value, closeMark("A")));
		assertEquals("<A><A>1</A></A>", extractElement(value, "A"));
		assertEquals("<A>1</A>", extractElementValue(value, "A"));
		assertEquals("<A>1</A>", removeMarks("<A><A>1</A></A>", "A"));
	}

	/**
	 * Every top-level entry of a mark is found, in order.
	 */
	@Test
	void extractsAllTheEntriesOfAMark() {
		String value = "<L><E>a</E><E><E>b</E></E></L>";
		assertEquals(List.of("<E>a</E>", "<E><E>b</E></E>"), getMultipleEntries(value, "E"));
		assertEquals(List.of("a", "<E>b</E>"), getMultipleEntriesValues(value, "E"));
	}

	/**
	 * Fields are taken in their order in the value, so a field nested in an earlier one is not taken for it.
	 */
	@Test
	void extractsAClusterOfFieldsInOrder() {
		String value = "<A><B>1</B></A><B>2</B>";
		String[] fields = {"B", "A"};
		assertEquals(Map.of("A", "<A><B>1</B></A>", "B", "<B>2</B>"), extractFields(value, fields));
		assertEquals(Map.of("A", "<B>1</B>", "B", "2"), extractFieldsValue(value, fields));
	}

	/**
	 * Labels found at the same index, or not found, are all kept.
	 */
	@Test
	void keepsFieldsFoundAtTheSameIndex() {
		assertEquals(Map.of("NAME", "y", "NAMES", "x"), extractFieldsValue("<NAMES>x</NAMES><NAME>y</NAME>", new String[] {"NAME", "NAMES"}));
		assertEquals(Map.of("A", "<A>1</A>", "B", "", "C", ""), extractFields("<A>1</A>", new String[] {"A", "B", "C"}));
	}

	/**
	 * Single values are written with every form of marker and read back.
	 */
	@Test
	void writesAndReadsSingleValues() throws ParameterValueConverterHelperException {
		String value = marker("EMPTY") + marker("x", "NAME") + marker(7, "COUNT") + marker(true, "FLAG") + marker(new String[] {"a"}, "LINES")
				+ markerWithoutFormat(" a\n b", "TEXT") + marker(5, "NUMBER", NumberHelper.class);
		assertEquals("<EMPTY></EMPTY><NAME>x</NAME><COUNT>7</COUNT><FLAG>true</FLAG><LINES>\n\ta\n</LINES>"
				+ "DISABLE_FORMAT<TEXT>\n a\n b\n</TEXT><NUMBER>\n\t<N>5</N>\n</NUMBER>", value);
		Map<String, String> fields = extractFieldsValue(value, new String[] {"EMPTY", "NAME", "COUNT", "FLAG", "LINES", "TEXT", "NUMBER"});
		assertEquals("x", getString(fields, "NAME"));
		assertEquals(7, getInteger(fields, "COUNT"));
		assertTrue(getBoolean(fields, "FLAG"));
		assertEquals("\n\ta\n", getString(fields, "LINES"));
		assertEquals(" a\n b", getStringWithoutFormat(fields, "TEXT"));
		assertEquals(5, getObject(fields, "NUMBER", NumberHelper.class, Integer.class));
		assertEquals(5, new NumberHelper().getInstanceOfThis(fields, "NUMBER", Integer.class));
	}

	/**
	 * A number written without format reads back as its plain text.
	 */
	@Test
	void writesANumberWithoutFormat() {
		String value = markerWithoutFormat(1234, "N");
		assertEquals("1234", getStringWithoutFormat(extractFieldsValue(value, new String[] {"N"}), "N"));
	}

	/**
	 * Lists and arrays are written and read back, objects through the helper.
	 */
	@Test
	void writesAndReadsLists() throws ParameterValueConverterHelperException {
		String value = markList(List.of("a", "b"), "LIST", "E") + markArray(new String[] {"c"}, "ARRAY", "E")
				+ markArray(new Object[] {1, 2}, "OBJECTS", NumberHelper.class) + marker(List.of(3), "NUMBERS", NumberHelper.class);
		assertEquals("<LIST>\n\t<E>a</E>\n\t<E>b</E>\n</LIST><ARRAY>\n\t<E>c</E>\n</ARRAY>"
				+ "<OBJECTS>\n\t\n\t\t<N>1</N>\n\t\n\t\t<N>2</N>\n</OBJECTS><NUMBERS>\n\t\n\t\t<N>3</N>\n</NUMBERS>", value);
		Map<String, String> fields = extractFieldsValue(value, new String[] {"LIST", "ARRAY", "OBJECTS", "NUMBERS"});
		assertEquals(List.of("a", "b"), getList(fields, "LIST", "E"));
		assertEquals(List.of("c"), getList(fields, "ARRAY", "E"));
		assertEquals(List.of(1, 2), getList(fields, "OBJECTS", "N", NumberHelper.class, Integer.class));
		assertEquals(List.of(3), extract(fields.get("NUMBERS"), "N", NumberHelper.class, Integer.class));
	}

	/**
	 * Maps are written and read back, objects through the helper.
	 */
	@Test
	void writesAndReadsMaps() throws ParameterValueConverterHelperException {
		String value = markMap(Map.of("a", 1), "INTS", "E", "K", "V") + markMap(Map.of("b", true), "BOOLS", "E", "K", "V")
				+ markMap(Map.of("c", "x"), "STRINGS", "E", "K", "V") + markMap(Map.of("d", 4), "OBJECTS", "E", "K", "V", NumberHelper.class);
		assertEquals("<INTS>\n\t<E>\n\t\t<K>a</K>\n\t\t<V>1</V>\n\t</E>\n</INTS><BOOLS>\n\t<E>\n\t\t<K>b</K>\n\t\t<V>true</V>\n\t</E>\n</BOOLS>"
				+ "<STRINGS>\n\t<E>\n\t\t<K>c</K>\n\t\t<V>x</V>\n\t</E>\n</STRINGS>"
				+ "<OBJECTS>\n\t<E>\n\t\t<K>d</K>\n\t\t<V>\n\t\t\t<N>4</N>\n\t\t</V>\n\t</E>\n</OBJECTS>", value);
		Map<String, String> fields = extractFieldsValue(value, new String[] {"INTS", "BOOLS", "STRINGS", "OBJECTS"});
		assertEquals(Map.of("a", 1), getIntegerMap(fields, "INTS", "E", "K", "V"));
		assertEquals(Map.of("b", true), getBooleanMap(fields, "BOOLS", "E", "K", "V"));
		assertEquals(Map.of("c", "x"), getMap(fields, "STRINGS", "E", "K", "V"));
		assertEquals(Map.of("d", 4), getObjectMap(fields, "OBJECTS", "E", "K", "V", NumberHelper.class, Integer.class));
	}

	/**
	 * Plural adds an S that singular removes.
	 */
	@Test
	void followsThePluralConvention() {
		assertEquals("NAMES", plural("NAME"));
		assertEquals("NAME", singular(plural("NAME")));
	}

	/**
	 * Unbalanced or absent marks give an empty element.
	 */
	@Test
	void unbalancedOrAbsentMarksGiveEmpty() {
		assertEquals("", extractElement("<A>x", "A"));
		assertEquals("", extractElement("<A>x</A><A>", "A"));
		assertEquals("", extractElement("x", "A"));
		assertEquals("", extractElementValue("x", "A"));
	}

	/**
	 * A failing or wrong-type conversion reaches the caller, when writing and when reading.
	 */
	@Test
	void failingConversionsAreThrown() {
		assertThrows(ParameterValueConverterHelperException.class, () -> marker("x", "O", NumberHelper.class));
		assertThrows(ParameterValueConverterHelperException.class, () -> markArray(new Object[] {1, "x"}, "O", NumberHelper.class));
		assertThrows(ParameterValueConverterHelperException.class, () -> marker(List.of(1, "x"), "O", NumberHelper.class));
		assertThrows(ParameterValueConverterHelperException.class, () -> markMap(Map.of("k", "x"), "O", "E", "K", "V", NumberHelper.class));
		assertThrows(ParameterValueConverterHelperException.class,
				() -> getList(Map.of("N", "<N>1</N><N>x</N><N>3</N>"), "N", "N", NumberHelper.class, Integer.class));
	}

	/**
	 * Empty and missing fields give null and empty lists.
	 */
	@Test
	void missingFieldsReadAsNothing() throws ParameterValueConverterHelperException {
		Map<String, String> fields = Map.of("O", "");
		assertNull(getObject(fields, "O", NumberHelper.class, Integer.class));
		assertNull(new NumberHelper().getInstanceOfThis(fields, "O", Integer.class));
		assertEquals(List.of(), getList(fields, "MISSING", "E"));
		assertEquals(List.of(), getList(fields, "MISSING", "N", NumberHelper.class, Integer.class));
	}
}
