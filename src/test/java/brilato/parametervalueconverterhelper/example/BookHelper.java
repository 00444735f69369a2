package brilato.parametervalueconverterhelper.example;

import java.util.Map;

import brilato.parametervalueconverterhelper.ParameterValueConverterHelper;
import brilato.parametervalueconverterhelper.ParameterValueConverterHelperException;

/**
 * The helper of the example: it writes a {@link Book} as marked text and reads it back.
 */
public class BookHelper extends ParameterValueConverterHelper {

	/**
	 * the mark of each tag
	 */
	private static final String TAG = "TAG";

	/**
	 * the fields of a book, in the order they are written
	 */
	private static final String[] FIELDS = {"TITLE", "PAGES", plural(TAG)};

	/**
	 * Reads a book from its fields.
	 */
	@Override
	public Object convertToObject(String parameterValue) throws ParameterValueConverterHelperException {
		try {
			Map<String, String> fields = extractFieldsValue(parameterValue, FIELDS);
			return new Book(getString(fields, FIELDS[0]), getInteger(fields, FIELDS[1]), getList(fields, FIELDS[2], TAG));
		} catch (RuntimeException e) {
			throw new ParameterValueConverterHelperException("Not a book: " + parameterValue);
		}
	}

	/**
	 * Writes a book as its fields.
	 */
	@Override
	public String convertToString(Object parameterValue) throws ParameterValueConverterHelperException {
		if (!(parameterValue instanceof Book)) {
			throw new ParameterValueConverterHelperException("Not a book: " + parameterValue);
		}
		Book book = (Book) parameterValue;
		return marker(book.title(), FIELDS[0]) + marker(book.pages(), FIELDS[1]) + markList(book.tags(), FIELDS[2], TAG);
	}
}
