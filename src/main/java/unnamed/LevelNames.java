package unnamed;

/**
 * Names the log levels that have no name of their own by their number.
 */
final class LevelNames {
    /**
     * For example, level 7 gives "LEVEL 7".
     */
    static String nameOf(int level) {
        return "LEVEL " + level;
    }
}
