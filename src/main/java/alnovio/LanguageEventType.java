/*
 * Language and library load outcomes and progress report kinds.
 */
package alnovio;

public enum LanguageEventType {
	PROGRESS_REPORT, LANGUAGE_FAILED, LANGUAGE_LOADED, LANGUAGE_ALREADY_LOADED, LIBRARY_LANGUAGE_LOADED, 
	LIBRARY_LANGUAGE_FAILED, LIBRARY_PROGRESS_REPORT
}
