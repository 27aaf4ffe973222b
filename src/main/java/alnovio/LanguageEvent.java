/*
 * Carries language load state to listeners: either a LanguageItem or a library pack name, plus
 * progress counts. It reports dispatch macro type 2, and its LanguageEventType serves as the micro
 * type.
 */
package alnovio;

public class LanguageEvent extends DispatchEvent{
	public LanguageItem language;
	public int progress;
	public int progressMax;
	public LanguageEvent(LanguageEventType type,
			LanguageItem language) {
		super(type);
		this.language = language;
	}
	
	public LanguageEvent(LanguageEventType type,
			String packName) {
		super(type);
		libraryName = packName;
	}

	@Override
	public Enum getMicroType() {
		return getType();
	}

	@Override
	public int getDispatchMacroType() {
		return 2;
	}


	public LanguageEventType getType() {
		return (LanguageEventType)microType;
	}

	public String libraryName;
}
