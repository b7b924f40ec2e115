/*
 * Orders stages with their progress percentages, rising from 0 to 100.
 */
package unnamed

enum class ProgressStage(val progress: Int) {
    IDLE(0),
    PROGRESS_START_ACTION1(5),
    PROGRESS_START_ACTION2(30),
    PROGRESS_START_FACING(60),
    PROGRESS_START_SILENT(80),
    PROGRESS_SUCCESS(100)
}
