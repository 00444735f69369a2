package brilato.parametervalueconverterhelper;

/**
 * Class use to raise exception on {@link ParameterValueConverterHelper} element 
 * if an exception occur.
 * 
 *
 */
public class ParameterValueConverterHelperException extends Exception {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = -968475456041845652L;

	/**
	 * The sole accessible constructor of this class which delegates to the super
	 * constructor the job of recording the message message.
	 * 
	 * @param message the message that is associated to this exception
	 */
	public ParameterValueConverterHelperException(String message) {
		// Only a message is recorded; no cause is attached, matching how
		// AbstractParameterValueConverterHelper rethrows it.
		super(message);
	}

}
