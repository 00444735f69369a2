package brilato.parametervalueconverterhelper;

import org.eclipse.core.commands.AbstractParameterValueConverter;
import org.eclipse.core.commands.ParameterValueConversionException;

/**
 * This abstract class extends the {@link org.eclipse.core.commands.AbstractParameterValueConverter} class. This
 * abstract class is used to create a new class extending {@link org.eclipse.core.commands.AbstractParameterValueConverter} where the abstract methods will use a
 * {@link ParameterValueConverterHelper} referenced instance.
 *
 */
public abstract class AbstractParameterValueConverterHelper extends AbstractParameterValueConverter {
	
	/**
	 * the {@link ParameterValueConverterHelper} that will be used by {@link #convertToObject(String)} and {@link #convertToString(Object)}
	 */
	protected ParameterValueConverterHelper helper;

	/**
	 * method that will be called by the command mechanism in order 
	 * to convert a String into an Object.
	 * 
	 * @param parameterValue the string that will be parsed
	 * @return the parsed object from parameterValue
	 * 
	 * @throws ParameterValueConversionException the exception thrown following failure to execute the conversion
	 */
	@Override
	public Object convertToObject(String parameterValue) throws ParameterValueConversionException {
		// The subclass must assign helper before the command mechanism converts anything. This
		// class never sets it, so an unset helper fails here with a NullPointerException.
		try {
			return helper.convertToObject(parameterValue);
		} catch (ParameterValueConverterHelperException e) {
			// Only the message crosses into the exception type the command framework declares; the
			// helper exception itself is not attached.
			throw new ParameterValueConversionException(e.getMessage());
		}
	}

	/**
	 * method that will be called by the command mechanism in order 
	 * to convert an Object into a String.
	 * 
	 * @param parameterValue the object that will be converted to a string
	 * @return the string converted from parameterValue
	 * 
	 * @throws ParameterValueConversionException the exception thrown following failure to execute the conversion
	 */
	@Override
	public String convertToString(Object parameterValue) throws ParameterValueConversionException {
		try {
			return helper.convertToString(parameterValue);
		} catch (ParameterValueConverterHelperException e) {
			// Same rule as in convertToObject: only the message is carried over.
			throw new ParameterValueConversionException(e.getMessage());
		}
	}
}
