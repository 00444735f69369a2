package brilato.parametervalueconverterhelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * This abstract class contains
 * useful inherited methods in order to build a complex value converter. It contains
 * several methods allowing to :
 * 
 * <br>
 * <br>
 * -Extract an XML type string marked element from an instruction
 * <br>
 * -Extract value from a list, a map, or a cluster of fields values
 * <br>
 * -Keep data order
 * <br>
 * -Use this data in specific String to Object and Object to String converter
 * <br>
 * -Execute several similar conversion to obtain a list of similar objects
 * <br>
 * -Execute several similar conversion to obtain a map of similar objects
 * <br>
 * -Produce a command parameter string from an object
 * <br>
 * -Produce a command parameter string from a list of object
 * <br>
 * -Produce a command parameter string from a map of object
 * 
 *
 */
public abstract class ParameterValueConverterHelper {
	
/**
 * Constant using to not format the field.
 * This constant have to be written at the character zero
 * of the field that is not to be altered.
 * 
 * <br><br>
 * For example :
 * 
 * <br>
 * <br>Otherwise, if not disabled (without constant) :
 * 
 * <br>
 * <br>[STRING]
 * 
 * <br>DISABLE_FORMAT[STRING]
 * 
 * <br>DISABLE_FORMAT
 *  STRING
 * 
 */
public static final String DISABLE_FORMAT = "DISABLE_FORMAT";

	/**
	 * 
	 * Method that abstract method uses in order 
	 * to convert a String into an Object.
	 * 
	 * @param parameterValue the string that will be parse
	 * @return the parsed object from {@code parameterValue}
	 * @throws ParameterValueConverterHelperException the exception that is raise if an error occurs during the conversion
	 */
	public abstract Object convertToObject(String parameterValue) throws ParameterValueConverterHelperException;

	/**
	 * 
	 * Method abstract method uses in order 
	 * to convert an Object into a String.
	 * 
	 * @param parameterValue the object that will be converted in string
	 * @return the string converted from {@code parameterValue}
	 * @throws ParameterValueConverterHelperException  the exception that is raise if an error occurs during the conversion
	 */
	public abstract String convertToString(Object parameterValue) throws ParameterValueConverterHelperException;
	
	/**
	 * private class that help to determine internal XML open and close marker
	 */
	private static class Element implements Comparable<Element> {
		
		/**
		 * the position of the marker (open or close marker)
		 */
		int pos;

		/** marker type (open or close marker) */
		boolean open;
		
		/**
		 * the private sole constructor
		 * @param pos the position
		 * @param open marker type
		 */
		Element(int pos, boolean open) {
			this.pos = pos;
			this.open = open;
		}
		
		/**
		 * Method use to produces elements sorted by position. Each element correspond to an element positions with marker information (open or not).
		 * @param openMarkersPositions a list of open marker positions
		 * @param closeMarkersPositions a list close marker positions
		 * @return the merge of the two lists of positions
		 */
		static List<Element> merge(List<Integer> openMarkersPositions, List<Integer> closeMarkersPositions) {
			// Opens are added before closes, and Collections.sort is stable, so if positions ever
			// tie an open stays ahead of a close.
			List<Element> elements = new ArrayList<>();
			for (Integer pos : openMarkersPositions) {
				elements.add(new Element(pos, true));
			}
			for (Integer pos : closeMarkersPositions) {
				elements.add(new Element(pos, false));
			}
			Collections.sort(elements);
			return elements;
		}
		
		/**
		 * This method takes a list of sorted positions for the start and end marker of a Node element and outputs the set of the valid pairs
		 * 
		 * @param openMarkersPositions a list of open marker positions
		 * @param closeMarkersPositions a list close marker positions
		 * @return the set of valid pairs or null if such a set cannot be defined
		 */
		static int[] reduce(List<Integer> openMarkersPositions, List<Integer> closeMarkersPositions) {
			// stack holds the pending open positions. A close that meets exactly one
			// pending open ends the first outermost element; any deeper close just pops its nested
			// open, and a close with no pending open is skipped. Example: opens 0 and 10 with closes
			// 20 and 30 sort to 0o, 10o, 20c, 30c. The close at 20 pops 10, then 30 meets the single
			// 0, and {0, 30} is returned.
			List<Element> elements = merge(openMarkersPositions, closeMarkersPositions);
			List<Integer> stack = new ArrayList<>();
			for (Element element : elements) {
				if (element.open) {
					stack.add(element.pos);
				} else {
					if (stack.size() == 1) {
						// The second value is where the close marker starts, not where it ends;
						// callers add the close marker length.
						return new int[]{stack.get(0), element.pos};
					} else if (!stack.isEmpty()) {
						stack.remove(stack.size() -1);
					}
				}
			}
			// null when no close ever meets a single pending open; extractElement turns this into
			// an empty string.
			return null;
		}

		/**
		 * method use to compare the two element type position with the sole purpose of sorting into a list
		 */
		@Override
		public int compareTo(Element o) {
			return Integer.compare(pos, o.pos);
		}
		
		
	}
		
		/**
		 * method helping in mark with plural convention
		 * @param word word to plurallize
		 * @return the result of a word in plural form
		 */
		public static String plural(String word) {
			// Pairs with singular, which removes exactly one trailing character, so
			// singular(plural(w)) gives back w.
			return word + "S";
		}
		
		/**
		 * method helping in extract with singular convention
		 * @param word word to make singular
		 * @return the simple word from a plural word
		 */
		public static String singular(String word) {
			// word must not be empty: substring(0, -1) throws StringIndexOutOfBoundsException.
			return word.substring(0, word.length() - 1);
		}
		
		/**
		 * Method use to extract an element in the value string marked by the mark name.
		 * 
		 * @param value string to parse
		 * @param mark element name to find
		 * @return the first match path in {@code value} starting to an opening with the name {@code mark} (ie '&lt;mark&gt;') and ending to a closing
		 * 	with the name {@code mark} (ie '&lt;/mark&gt;')
		 */
		public static String extractElement(String value, String mark) {
			// Returns the first outermost element together with both of its markers. Nested
			// same-name elements stay inside it: for "<a><a>x</a></a>" and mark "a" the whole
			// string comes back. A found element always includes its markers, so an empty result
			// always means nothing was found.
			String openMark = openMark(mark);
			String closeMark = closeMark(mark);
			List<Integer> openMarkersPositions = findMarksPositions(value, openMark);
			List<Integer> closeMarkersPositions = findMarksPositions(value, closeMark);
			if (openMarkersPositions.isEmpty() && closeMarkersPositions.isEmpty()) {
				//No markers
				return "";
			}
			// Counts are compared over the whole string, so one unmatched marker anywhere makes
			// every element of that name unreachable.
			if (openMarkersPositions.size() != closeMarkersPositions.size()) {
				return "";
			}
			int[] pos = Element.reduce(openMarkersPositions, closeMarkersPositions);
			if (pos != null) {
				// Example: "<a>x</a>" has the open at 0 and the close at 4, so the substring ends
				// at 4 + 4 = 8, the full length.
				return value.substring(pos[0], pos[1]+closeMark.length());
			} else {
				return "";
			}
		}
		
		/**
		 * Method use to extract an element value (that does not contain marker) in the value string marked by the mark name.
		 * 
		 * @param value string to parse
		 * @param mark element name to find
		 * @return the first match value in {@code value} starting to an opening with the name {@code mark} (ie '&lt;mark&gt;') and ending to a closing
		 * 	with the name {@code mark} (ie '&lt;/mark&gt;')
		 */
		public static String extractElementValue(String value, String mark) {
			String result = extractElement(value, mark);
			// removeMarks needs both markers present, so it only runs on a found element.
			if (!result.isEmpty()) {
				result = removeMarks(result, mark);
			}
			return result;
		}
		
		/**
		 * Method use to find all positions (increasing order) of marks in the value string.
		 * 
		 * @param value string to parse
		 * @param mark the marked to find
		 * 
		 * @return the list of position of mark in {@code mark} of value string
		 */
		public static List<Integer> findMarksPositions(String value, String mark) {
			List<Integer> result = new ArrayList<>();
			int pos = 0;
			// mark must not be empty: a zero length is found at 0 forever, value never shrinks and
			// the loop never ends.
			int length = mark.length();
			// Each match is cut off together with everything before it, and pos carries the offset
			// into the original string, so matches never overlap. Example: "<a>x<a>" with mark
			// "<a>" records 0, then searches "x<a>", finds 1 and records 3 + 1 = 4.
			while (!(value.indexOf(mark) == -1)) {
				int index = value.indexOf(mark);
				pos += index;
				result.add(pos);
				pos += length;
				value = value.substring(index + length);
			}
			return result;
		}
		
		/**
		 * Method use to get integer value in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @return the integer value associated to this field.
		 * 
		 * @exception NumberFormatException if the field does not exist or its value is not an integer
		 */
		public static Integer getInteger(Map<String, String> fields, String fieldName) {
			// Integer.parseInt also throws NumberFormatException on null, which covers a missing
			// field.
			return Integer.parseInt(fields.get(fieldName));
		}
		
		/**
		 * Method use to get the boolean value in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @return the boolean value associated to this field or false if the field does not exist.
		 */
		public static Boolean getBoolean(Map<String, String> fields, String fieldName) {
			// Boolean.parseBoolean gives true only for "true" in any letter case; null, empty and
			// anything else give false.
			return Boolean.parseBoolean(fields.get(fieldName));
		}
		/**
		 * Method use to get the string value in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @return the string value associated to this field or null if the field does not exist.
		 */
		public static String getString(Map<String, String> fields, String fieldName) {
			return fields.get(fieldName);
		}
		
		/**
		 * Method use to get the string value comes directly as a field contrary to get String,
		 * this method use some rule to manipulate the format.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @return the string value associate to this field or an empty string if the field doesn't exist.
		 */
		public static String getStringWithoutFormat(Map<String, String> fields, String fieldName) {
			// A missing field reads as an empty string, unlike getString, which returns null.
			return readDisabledFormat(fields.get(fieldName));
		}
		
		/**
		 * Method use to get the object value in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @param clazz the class of the value of the field
		 * @return the object value associated to this field or null if the field does not exist.
		 * 
		 * @exception ParameterValueConverterHelperException if at least one error occurs during the conversion
		 * @exception ClassCastException if the result cannot be cast into the clazz class
		 */
		public <T> T getInstanceOfThis(Map<String, String> fields, String fieldName, Class<T> clazz) throws ParameterValueConverterHelperException {
			// Unlike the static getters, this converts with this instance's own convertToObject.
			String field = getString(fields, fieldName);
			if (field == null) {
				return null;
			}
			// An empty field is treated like a missing one and never reaches convertToObject.
			if (field.isEmpty()) {
				return null;
			}
			// A converted value of the wrong type throws ClassCastException here; it is not
			// caught.
			return clazz.cast(convertToObject(field));
		}
		
		/**
		 * Method use to get a list of objects in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @param elementsName the elements name in the marker
		 * @param clazz the class of helper of the value of the marker
		 * @param elementClass the returned class of element
		 * @return the list of object in the marker of field with the elementsName label associated to this field or an empty list if the field does not contain list
		 * 
		 * @exception ParameterValueConverterHelperException if at least one error occurs during the conversion
		 * @exception ClassCastException if one result cannot be cast into the elementClass class
		 */
		public static <T> List<T> getList(Map<String, String> fields, String fieldName, String elementsName, Class<?> clazz, Class<T> elementClass) throws ParameterValueConverterHelperException {
			// A failing conversion is thrown on; any other failure yields an empty list. A missing
			// field passes null on, and extract already catches the resulting NullPointerException.
			try {
				return extract(fields.get(fieldName), elementsName, clazz, elementClass);
			} catch (RuntimeException e) {
				return new ArrayList<>();
			}
		}
		
		/**
		 * Method use to get a list of string in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @param elementsName the elements name in the marker
		 * @return the list of string in the marker of field elementsName label associated to this field or an empty list if the field does not contain list
		 * 
		 * @exception ParameterValueConverterHelperException if at least one error occurs during the conversion
		 */
		public static List<String> getList(Map<String, String> fields, String fieldName, String elementsName) throws ParameterValueConverterHelperException {
			// A missing field makes getMultipleEntriesValues fail on null; the exception is caught
			// and an empty list comes back.
			try {
				return getMultipleEntriesValues(fields.get(fieldName), elementsName);
			} catch (Exception e) {
				return new ArrayList<>();
			}
		}
		
		/**
		 * Method use to get the object value in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @param clazz the class of helper of the value of the marker
		 * @param objectClass the returned class of element
		 * @return the new object value associated to this field or null if the field does not exist.
		 * 
		 * @exception ParameterValueConverterHelperException if at least one error occurs during the conversion
		 * @exception ClassCastException if the result cannot be cast into the objectClass class
		 */
		public static <T> T getObject(Map<String, String> fields, String fieldName, Class<?> clazz, Class<T> objectClass) throws ParameterValueConverterHelperException {
			try {
				String field = getString(fields, fieldName);
				if (field == null) {
					return null;
				}
				if (field.isEmpty()) {
					return null;
				}
				// clazz must name a ParameterValueConverterHelper subclass with an accessible
				// no-argument constructor. Instantiation failures give null; a class of another
				// type throws ClassCastException, which is not caught.
				ParameterValueConverterHelper helper = (ParameterValueConverterHelper) clazz.newInstance();
				return objectClass.cast(helper.convertToObject(field));
			} catch (InstantiationException | IllegalAccessException e) {
				return null;
			}
		}
		
		/**
		 * Method use to get a map of string in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @param entriesName the elements name in the marker
		 * @param keyName the key name of elements
		 * @param valueName the value name of elements
		 * @return the list of string in the marker of field entriesName label associated to this field or an empty list if the field does not contain list
		 * 
		 * @exception ParameterValueConverterHelperException if at least one error occurs during the conversion
		 */
		public static Map<String,String> getMap(Map<String, String> fields, String fieldName, String entriesName, String keyName, String valueName) throws ParameterValueConverterHelperException {
			// Entries go into a HashMap, so a repeated key keeps the last value and entry order is
			// lost. A missing field is not caught here and throws NullPointerException when
			// searched.
			Map<String, String> result = new HashMap<>();
			for (String element : getMultipleEntries(fields.get(fieldName), entriesName)) {
				result.put(extractElementValue(element, keyName), extractElementValue(element, valueName));
			}
			return result;
		}
		/**
		 * Method use to get a map of object in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @param entriesName the elements name in the marker
		 * @param keyName the key name of elements
		 * @param valueName the value name of elements
		 * @param clazz the class of helper of the value of the marker
		 * @param objectClass the returned class of each element
		 * @return the map of object value in the marker of field entriesName label associated to this field or an empty list if the field does not contain list
		 * 
		 * @exception ParameterValueConverterHelperException if at least one error occurs during the conversion
		 * @exception ClassCastException if one result cannot be cast into the objectClass class
		 */
		public static <T> Map<String, T> getObjectMap(Map<String, String> fields, String fieldName, String entriesName, String keyName, String valueName, Class<?> clazz, Class<T> objectClass) throws ParameterValueConverterHelperException {
			Map<String, T> result = new HashMap<>();
			try {
				// One helper instance converts every entry; if it cannot be created the map stays
				// empty.
				ParameterValueConverterHelper helper = (ParameterValueConverterHelper) clazz.newInstance();
				for (String element : getMultipleEntries(fields.get(fieldName), entriesName)) {
					// Keys are stripped of their markers, but each value reaches the helper still
					// wrapped in its valueName markers.
					result.put(extractElementValue(element, keyName), objectClass.cast(helper.convertToObject(extractElement(element, valueName))));
				}
			} catch (InstantiationException | IllegalAccessException e) {
				//Nothing to do
			}
			return result;
		}
		
		/**
		 * Method use to get a map of boolean in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @param entriesName the elements name in the marker
		 * @param keyName the key name of elements
		 * @param valueName the value name of elements
		 * @return the map of boolean value in the marker of field entriesName label associated to this field or an empty list if the field does not contain list
		 * 
		 * @exception ParameterValueConverterHelperException if at least one error occurs during the conversion
		 */
		public static Map<String,Boolean> getBooleanMap(Map<String, String> fields, String fieldName, String entriesName, String keyName, String valueName) throws ParameterValueConverterHelperException {
			Map<String, Boolean> result = new HashMap<>();
			for (String element : getMultipleEntries(fields.get(fieldName), entriesName)) {
				// A missing value extracts as an empty string and becomes false.
				result.put(extractElementValue(element, keyName), Boolean.parseBoolean(extractElementValue(element, valueName)));
			}
			return result;
		}
		
		/**
		 * Method use to get a map of integer in the marker of fields identified by a key.
		 * 
		 * @param fields the map that contains the fields
		 * @param fieldName the field key to find
		 * @param entriesName the elements name in the marker
		 * @param keyName the key name of elements
		 * @param valueName the value name of elements
		 * @return the map of integer value in the marker of field entriesName label associated to this field or an empty list if the field does not contain list
		 * 
		 * @exception ParameterValueConverterHelperException if at least one error occurs during the conversion
		 */
		public static Map<String,Integer> getIntegerMap(Map<String, String> fields, String fieldName, String entriesName, String keyName, String valueName) throws ParameterValueConverterHelperException {
			Map<String, Integer> result = new HashMap<>();
			for (String element : getMultipleEntries(fields.get(fieldName), entriesName)) {
				// A missing value extracts as an empty string, on which Integer.parseInt throws
				// NumberFormatException.
				result.put(extractElementValue(element, keyName), Integer.parseInt(extractElementValue(element, valueName)));
			}
			return result;
		}

		
		/**
		 * Method use to extract to extract, in the order sensitive style, value of each key from fields
		 * array.
		 * 
		 * @param value the string that will be parsing
		 * @param fields order list of field label
		 * @return a map with label as key and the marked value of each label as format &lt;label&gt;..&lt;/label&gt;
		 */
		public static Map<String, String> extractFields(String value, String[] fields) {
			// Fields are handled in order of first appearance, and each extracted element is cut
			// out of value before the next search. A same-name element nested in an earlier field
			// is therefore not picked up. Example: "<a><b>1</b></a><b>2</b>" with fields {"b",
			// "a"} handles a first, leaving "<b>2</b>", so b maps to "<b>2</b>" and not
			// "<b>1</b>".
			Map<String, String> result = new HashMap<>();
			for (String field : sortFields(value, fields)) {
				String element = extractElement(value, field);
				// A field that is not found gives an empty element. indexOf("") is 0, so nothing
				// is cut and the field maps to an empty string.
				int pos = value.indexOf(element);
				value = value.substring(0, pos) + value.substring(pos + element.length());
				result.put(field, element);
			}
			return result;	
		}
		
		/**
		 * Method use to extract to extract, in the order sensitive style, value of each key from fields
		 * array without &lt;label&gt; marker.
		 * 
		 * @param value the string that will be parsing
		 * @param fields order list of field label
		 * @return a map with label as key and the value of each label as format &lt;label&gt;..&lt;/label&gt;
		 */
		public static Map<String, String> extractFieldsValue(String value, String[] fields) {
			Map<String, String> result = new HashMap<>();
			for (String field : sortFields(value, fields)) {
				String element = extractElement(value, field);
				int pos = value.indexOf(element);
				value = value.substring(0, pos) + value.substring(pos + element.length());
				// Every listed field must be present here. On an empty element removeMarks
				// computes an end before its start, and substring throws.
				result.put(field, removeMarks(element, field));
			}
			return result;	
		}
		
		/**
		 * Private method use to sort an array of fields following their order labels in the string.
		 * 
		 * @param value the string to parse
		 * @param fields values of field label sort
		 * @return fields order sort by appearance in value
		 */
		private static String[] sortFields(String value, String[] fields) {
			String[] result = fields.clone();
			// Order comes from the first occurrence of the bare label, not of its marker; a
			// label that never occurs gets -1 and sorts first. The sort is stable, so labels at
			// the same index keep their given order.
			Arrays.sort(result, Comparator.comparingInt(field -> value.indexOf(field)));
			return result;
		}
		
		/**
		 * Method use to remove marks contained in the value string marked by mark.
		 * 
		 * @param value the string that will be parsing
		 * @param mark the marker
		 * @return the value contract of \<mark\> and \</mark\>
		 */
		public static String removeMarks(String value, String mark) {
			String open = openMark(mark);
			// The first open and the last close are removed, so nested same-name markers stay in
			// the content. Example: "<a>x</a>" gives start 3 and end 4, that is "x".
			int startPos = value.indexOf(open) + open.length();
			String close = closeMark(mark);
			int endPos = value.lastIndexOf(close);
			return value.substring(startPos, endPos);
		}
		
		/**
		 * Method use to compute the open marker with name name.
		 * @param name open marker name
		 * @return open marker (and complete) with name name.
		 */
		public static String openMark(String name) {
			return "<" + name + ">";
		}
		
		/**
		 * Method use to compute the close marker with name name.
		 * @param name close marker name
		 * @return close marker (and complete) with name name.
		 */
		public static String closeMark(String name) {
			return "</" + name + ">";
		}
		
		/**
		 * Method use to produce the marker refer to mark parameter.
		 * 
		 * @param mark the element mark name
		 * @return the marker from mark.
		 */
		public static String marker(String mark) {
			return openMark(mark) + closeMark(mark);
		}
		
		/**
		 * Method use to produce the marker refer to mark parameter containing
		 * value object.
		 * 
		 * @param value the object contained in the marker
		 * @param mark the element mark name
		 * @return the marker from mark with content value.
		 */
		public static String marker(Object value, String mark) {
			// null gives an empty element such as "<m></m>"; any other value is written through
			// its toString.
			if (value == null) {
				return marker(mark);
			} else {
				return openMark(mark) + value + closeMark(mark);
			}
		}
		
		
		
		/**
		 * Method use to produce the marker refer to mark parameter containing
		 * value object without doing a format.
		 * If you want to use a format like to include this object in a map or a list,
		 * you can't use this method.
		 * 
		 * The value param is concat to the heading string :
		 * <br>
		 * <br>{@link #DISABLE_FORMAT} + mark + /n + object + /n + /mark
		 * <br>
		 * <br>For example :
		 * <br>DISABLE_FORMAT
		 * <br>mark[object]mark
		 * 
		 * @param value the object contained in the marker
		 * @param mark the element mark name
		 * @return the marker from mark with content value.
		 */
		public static String markerWithoutFormat(Object value, String mark) {
			// Produces DISABLE_FORMAT, then <mark>, a newline, the value, a newline and </mark>.
			// tabulate later removes the prefix and indents only the marker lines, so inner lines
			// keep their exact text.
			return MessageFormat.format(
					"{0}{1}",
					DISABLE_FORMAT,
					MessageFormat.format(
							"{0}\n{1}\n{2}",
							openMark(mark),
							value == null ? "" : value.toString(),
							closeMark(mark)
							)
					);
		}
		
		/**
		 * Private method use to read the disabled format of a String.
		 * 
		 * For example : 
		 * 
		 * <br>/n + hello + tab + tab + /n
		 * 
		 * <br>And on the final will be read with the disable format like :
		 * <br>hello
		 * 
		 * @param value the string that will be first disabled.
		 * 
		 * @return the string without the disable format.
		 * 
		 */
		private static String readDisabledFormat(String value) {
			// Undoes the markerWithoutFormat layout after tabulate. Example: the content between
			// the markers is "\nv\n\t". Dropping one leading newline, every trailing tab, then one
			// trailing newline leaves "v".
			String result = value != null ? value : "";
			if (result.startsWith("\n")) {
				result = result.substring(1);
			}
			while (result.endsWith("\t")) {
				result = result.substring(0, result.length() - 1);
			}
			if (result.endsWith("\n")) {
				result = result.substring(0, result.length() - 1);
			}
			return result;
		}
		
		/**
		 * Method use to produce the marker refer to mark parameter containing
		 * values, each one tabulated on its own line.
		 * 
		 * @param values the strings contained in the marker
		 * @param mark the element mark name
		 * @return the marker from mark with content values.
		 */
		public static String marker(String[] values, String mark) {
			// Each value is indented one tab on its own line, after a leading newline and before
			// the close marker. Example: {"<x>1</x>"} with mark "m" gives "<m>\n\t<x>1</x>\n</m>".
			StringBuilder result = new StringBuilder("\n");
			for (String value : values) {
				result.append(tabulate(value));
				result.append("\n");
			}
			return marker(result.toString(), mark);
		}
		
		/**
		 * Private method use to tabulate a field for indent the value.
		 * @param value the string that will be tabulate
		 * @return value with indent or null if value is null.
		 */
		private static String tabulate(String value) {
			if(value != null) {		
				// Any other value has every line indented one tab. split drops trailing empty
				// strings, so "a\nb\n" becomes "\ta\n\tb".
				if(value.startsWith(DISABLE_FORMAT)) {
					// Strips the prefix and indents only the first and last lines, the marker
					// lines written by markerWithoutFormat, leaving inner lines untouched.
					String lines[] = value.substring(DISABLE_FORMAT.length()).split("\n");
					lines[0] = "\t" + lines[0];
					if (lines.length >= 2) {
						lines[lines.length-1] = "\t" + lines[lines.length-1];
					}
					return String.join("\n", lines);
				} else {	
					//tabulate element with indent of one characters '\t'
					return Arrays.stream(value.split("\n"))
						.map(line -> "\t" + line)
						.collect(Collectors.joining("\n"));
				}
			} else {
				return null;
			}
		}
		
		/**
		 * Method use to extract objects from a list of string elements labelled by a name.
		 * 
		 * This method use {@link ParameterValueConverterHelper#getMultipleEntries(String, String)} and
		 * {@link ParameterValueConverterHelper#convertToObject(String)} in the same time for
		 * each result of {@link ParameterValueConverterHelper#getMultipleEntries(String, String)}.
		 * 
		 * @param value the string to extract elements
		 * @param mark the element label
		 * @param clazz the class of helper of the value of the marker
		 * @param objectClass the returned class of each element
		 * @return a list of element extract from value and labelled by mark.
		 * @throws ParameterValueConverterHelperException if the helper fails to convert one element
		 */
		public static <T> List<T> extract(String value, String mark, Class<?> clazz, Class<T> objectClass) throws ParameterValueConverterHelperException {
			List<T> result = new ArrayList<>();
			try {
				// One helper converts every entry, and a failing conversion is thrown on. Any other
				// failure, such as a null value, stops the loop and returns the elements converted so
				// far.
				ParameterValueConverterHelper helper = (ParameterValueConverterHelper) clazz.newInstance();
				for (String element : getMultipleEntries(value, mark)) {
					result.add(objectClass.cast(helper.convertToObject(element)));
				}
			} catch (InstantiationException | IllegalAccessException | RuntimeException e) {
				return result;
			}
			return result;
		}
		
		/**
		 * Method use to get markers on elements of a list with a funcion convertToString.
		 * 
		 * 
		 * @param list the list of elements
		 * @param mark the element mark on list elements
		 * @param clazz the class of instance to used for create additionnal format.
		 * @return a string markerized with marker with name param mark.
		 * @throws ParameterValueConverterHelperException if the helper fails to convert one element
		 */
		public static String marker(List<?> list, String mark, Class<?> clazz) throws ParameterValueConverterHelperException {
			try {
				// A failing conversion is thrown on. Any other failure discards the converted
				// elements and yields an empty marker such as "<m></m>".
				ParameterValueConverterHelper helper = (ParameterValueConverterHelper) clazz.newInstance();
				String[] elements = new String[list.size()];
				for(int i = 0; i < elements.length; i ++) {
					// nest puts each converted value on its own lines, one tab deeper than its
					// marker.
					elements[i] = nest(helper.convertToString(list.get(i)));
				}
				return marker(elements, mark);
			} catch(InstantiationException | IllegalAccessException | RuntimeException e) {
				return marker(mark);
			}
		}
				
		/**
		 * Method use to produce the marker refer to mark parameter containing
		 * value list.
		 * 
		 * @param list the list of string included in marker
		 * @param mark the element marker name
		 * @param entryMark the entry marker name
		 * @return the marker from mark with content value list.
		 */
		public static String markList(List<String> list, String mark, String entryMark) {
			return markArray(list.toArray(new String[0]), mark, entryMark);
		}
		
		/**
		 * Method use to produce the marker refer to mark param containing multiple
		 * element marqued by label entryMark.
		 * 
		 * <br>
		 * <br>You should have this format :
		 * <br>
		 * 
		 * <br>LABEL
		 * <br>	<br>mark\<br>
		 * <br>		<br>string1\<br>
		 * <br>	<br>/mark\<br>
		 * <br>	<br>mark\<br>
		 * <br>		<br>string2\<br>
		 * <br>	<br>/mark\<br>
		 * <br>	<br>mark\<br>
		 * <br>		<br>string3\<br>
		 * <br>	<br>/mark\<br>
		 * <br>/LABEL
		 * 
		 * <br>
		 * <br> Where every string1, string2 and string3 are inserted into the multiple mark.
		 * 
		 * <br>
		 * <br> And in this example entryMark=mark and mark=LABEL.
		 * 
		 * @param array this markerable given string in array will be included
		 * 		into the marker of multible mark
		 * @param mark element marker name
		 * @param entryMark entry maker with a multiple format
		 * @return a multiple marker with marker with name param mark
		 * 	and multiple entry mark entryMark.
		 */
		public static String markArray(String[] array, String mark, String entryMark) {
			// Example: {"a", "b"} with mark "L" and entryMark "e" gives
			// "<L>\n\t<e>a</e>\n\t<e>b</e>\n</L>".
			String result = markMultiple(array, entryMark);
			return marker(result, mark);
		}

		/**
		 * refer to {@link ParameterValueConverterHelper#markArray(String[], String, String)}
		 * 		
		 * @param strings the strings to mark
		 * @param entryMark the marker name of each string
		 * @return the tabulated marked strings, one per line
		 */
		public static String markMultiple(String[] strings, String entryMark) {
			StringBuilder result = new StringBuilder("\n");
			for (String string : strings) {
				// A null string becomes an empty entry such as "<e></e>", since marker(Object,
				// String) handles null.
				result.append(tabulate(marker(string, entryMark)));
				result.append("\n");
			}
			return result.toString();
		}
		
		/**
		 * Method which produces a string with the marker label using the helper defined
		 * by the class in third parameter to convert the object in the first parameter.
		 * 
		 * @param object value in the marker using to convert a helper in string
		 * @param markerLabel label of marker
		 * @param helperClass the class of helper inherited by {@link ParameterValueConverterHelper}
		 * @return the marked converted object, or an empty marker if the helper cannot be created
		 * @throws ParameterValueConverterHelperException if the helper fails to convert the object
		 */
		public static String marker(Object object, String markerLabel, Class<?> helperClass) throws ParameterValueConverterHelperException {
			try {
				ParameterValueConverterHelper helper = (ParameterValueConverterHelper) helperClass.newInstance();
				// A failing conversion is thrown on; any other failure, such as in the constructor,
				// yields the empty marker.
				return marker(nest(helper.convertToString(object)), markerLabel);
			} catch (InstantiationException | IllegalAccessException | RuntimeException e) {
				return marker(markerLabel);
			}
		}
		
		/**
		 * Method which produces a string with the marker label for each element of the array using the helper defined
		 * by the class in third parameter to convert the object in the first parameter.
		 * 
		 * @param array value in the marker using to convert a helper in string
		 * @param markerLabel label of marker
		 * @param helperClass the class of helper inherited by {@link ParameterValueConverterHelper}
		 * @return the marked converted elements, or an empty marker if the helper cannot be created
		 * @throws ParameterValueConverterHelperException if the helper fails to convert one element
		 */
		public static String markArray(Object[] array, String markerLabel, Class<?> helperClass) throws ParameterValueConverterHelperException {
			try {
				ParameterValueConverterHelper helper = (ParameterValueConverterHelper) helperClass.newInstance();
				String[] elements = new String[array.length];
				for (int i = 0; i < array.length; i++) {
					// One failing element is thrown on, and none of the others is written.
					elements[i] = nest(helper.convertToString(array[i]));
				}
				return marker(elements, markerLabel);
			} catch(InstantiationException | IllegalAccessException | RuntimeException e) {
				return marker(markerLabel);
			}
		}
		
				
		/**
		 * Method use to produce from a map the marker refer to marker-map 
		 * parameter containing and where the entry contents value map.
		 * 
		 * Each key-value pair is enclose by the entryMark element.
		 * 
		 * <br>
		 * <br>For example a map contains "123"="hello" and "345"="world".
		 * 
		 * <br>[marker-map]
		 * <br>	[marker-entry-map]
		 * <br>		[marker-key]
		 * <br>			[key]
		 * <br>			[/marker-key]
		 * <br>			[marker-value]
		 * <br>			[value]
		 * <br>			[/marker-value]
		 * <br>		[/marker-entry-map]
		 * <br>		[marker-entry-map]
		 * <br>			[marker-key]
		 * <br>			[key]
		 * <br>			[/marker-key]
		 * <br>			[marker-value]
		 * <br>			[value]
		 * <br>			[/marker-value]
		 * <br>		[/marker-entry-map]
		 * <br>[/marker-map]
		 * 
		 * <br>
		 * <br>Where the value of key is '123' and value of value is 'hello' and the value
		 * of key is '345' and value of value is 'world'
		 * 
		 * @param map the map containing object elements
		 * @param mark the element mark name
		 * @param entryMark the element entry mark map
		 * @param entryKeyMark the marker entry key
		 * @param entryValueMark the marker entry value
		 * @return a multiple marker with marker with name param mark
		 * 	and where each entry is marker with name entryMark.
		 * 		
		 */
		public static String markMap(Map<?, ?> map, String mark, String entryMark, String entryKeyMark, String entryValueMark) {
			try {
				List<String> results = new ArrayList<>();
				if (map != null) {
					// array is refilled for each key; marker(array, entryMark) has already turned
					// it into a string before it is overwritten.
					String[] array = new String[2];					
					// Entries follow the map's iteration order. A null map gives an empty block,
					// and a null value gives an empty value marker.
					for (Object key : map.keySet()) {
						array[0] = marker(key, entryKeyMark);
						array[1] = marker(map.get(key), entryValueMark);
						results.add(marker(array, entryMark));
					}
				}
				return marker(results.toArray(new String[0]), mark);
			} catch(Exception e) {
				return marker(mark);
			}
			
		}
				
		/**
		 * Same layout as markMap above, but each value goes through the helper and sits nested on
		 * its own lines. The helper is created even for a null map, so a class that cannot be
		 * instantiated yields the empty marker. A value that the helper fails to convert is thrown on.
		 */
		public static String markMap(Map<?, ?> map, String mark, String entryMark, String entryKeyMark, String entryValueMark, Class<?> helperClass) throws ParameterValueConverterHelperException {
			try {
				List<String> results = new ArrayList<>();
				ParameterValueConverterHelper helper = (ParameterValueConverterHelper) helperClass.newInstance();
				if (map != null) {
					String[] array = new String[2];					
					for (Object key : map.keySet()) {
						array[0] = marker(key, entryKeyMark);
						array[1] = marker(nest(helper.convertToString(map.get(key))), entryValueMark);
						results.add(marker(array, entryMark));
					}
				}
				return marker(results.toArray(new String[0]), mark);
			} catch(InstantiationException | IllegalAccessException | RuntimeException e) {
				return marker(mark);
			}
			
		}
		
		/**
		 * Method use to get for a string value elements markerized by mark.
		 * 
		 * This method returns a list of string value marked by mark contains in value.
		 * The loop stops when an element is not found in value.
		 * 
		 * @param value the string value containing the string with marker
		 * @param mark the label of elements in the marker.
		 * 
		 * @return the list of element removed or an empty list if no elements are removed
		 */
		public static List<String> getMultipleEntries(String value, String mark) {
			List<String> results = new ArrayList<>();
			while (true) {
				//Extract element name mark in the value string
				String element = extractElement(value, mark);
				// Each found element is cut out before the next search, so the next top-level
				// element becomes the first one. Removing whole elements keeps marker counts
				// balanced. The loop ends on the first empty result, including when counts differ.
				// A null value throws NullPointerException.
				if (!element.isEmpty()) {
					int pos = value.indexOf(element);//get pos
					//removed element on the value which starts to pos 
					//and ends of element length
					value = value.substring(0, pos) + value.substring(pos + element.length());
					//Add in strings the complete element [name] and [/name] with value
					results.add(element);		
				} else {
					//Exit the loop if nothing is markerized.
					break;
				}
			}
			return results;
		}
		
		
		/**
		 * Method use to get for a string value list of elements markerized by mark.
		 * 
		 * This method returns a list that is not markerized by mark contains in value.
		 * The only identified elements value is hooked on the surrounding mark (this is the difference between 
		 * the method: getMultipleEntries).
		 * 
		 * The loop stops when an element is not found in value.
		 * 
		 * @param value the string value containing the string with marker
		 * @param mark the label of elements in the marker.
		 * 
		 * @return the list of element removed or an empty list if no elements are removed
		 */
		public static List<String> getMultipleEntriesValues(String value, String mark) {
			List<String> result = new ArrayList<>();
			while (true) {
				String element = extractElement(value, mark);//get element value from a mark name
				if (!element.isEmpty()) {
					int pos = value.indexOf(element);//get pos
					//remove element value in value
					value = value.substring(0, pos) + value.substring(pos + element.length());
					// Searches the element again and strips only its outer markers, so nested
					// same-name markers stay in the value.
					result.add(extractElementValue(element, mark));
				} else {
					break;
				}
			}
			return result;
		}
		
		/**
		 * Private method use to wrap a converted value on its own tabulated lines.
		 * @param value the string to nest
		 * @return the nested value or null if value is null.
		 */
		private static String nest(String value) {
			if (value != null) {
				// Puts the value on its own lines, one tab deeper. Example: "<x>1</x>" becomes
				// "\n\t<x>1</x>\n".
				return "\n" + tabulate(value) + "\n";
			}
			return null;
		}
}
