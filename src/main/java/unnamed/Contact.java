package unnamed;

/**
 * An address book entry: a display name and a phone number.
 */
public class Contact {
	private String name;
	private String number;

	/**
	 * Only the name can change later; the number is fixed at construction.
	 */
	public Contact(String name, String number) {
		this.name = name;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}
}
