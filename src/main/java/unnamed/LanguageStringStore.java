package unnamed;

/** The lock that language loads of the SDK's string tables share. */
public class LanguageStringStore {
}
