package app.priority;

// Declaration order defines the ordering: earlier constants compare as smaller.
public enum TaskPriority {
    /**
     * UI levels come first so they sort ahead of DEFAULT and every background level.
     */
    UI_TOP,
    UI_NORMAL,
    UI_LOW,

    DEFAULT,

    /**
     * Background levels sort after DEFAULT; inserting a constant anywhere shifts the order of all
     * that follow.
     */
    BG_TOP,
    BG_NORMAL,
    BG_LOW
}
