/*
 * Builds the ordered task list for a DetectConfig mode: buildIndexList draws distinct random
 * codes, createTasks maps each code to a task, and every list ends with FacingRightTask.
 */
package unnamed

internal class TaskPlanner {
    /**
     * Types 1, 2 and 3 draw that many distinct codes from 3, 2 and 5, removing each pick before
     * the next draw, and other types give an empty list.
     */
    private fun buildIndexList(type: Int): MutableList<Int> {
        val group1 = arrayListOf(3, 2, 5)
        val group2 = listOf(31, 32)
        val result = arrayListOf<Int>()
        when (type) {
            1 -> {
                result.add(group1.random())
            }

            2 -> {
                result.add(group1.random())
                group1.remove(result[0])
                result.add(group1.random())
            }

            3 -> {
                result.add(group1.random())
                group1.remove(result[0])
                result.add(group1.random())
                group1.remove(result[1])
                group1.firstOrNull()?.let { result.add(it) }
            }
        }
        // Code 3 is replaced in place by 31 or 32, so [3, 5] becomes [31, 5] or [32, 5].
        if (result.contains(3)) {
            val headTurnIndex = result.indexOf(3)
            result.remove(3)
            result.add(headTurnIndex, group2.random())
        }
        return result
    }

    /**
     * 创建任务序列
     */
    fun createTasks(detectConfig: DetectConfig): List<DetectTask<FaceFrame>> {
        // 必做指定任务
        val indexList = when (detectConfig.mode) {
            // Mode 3 draws two codes, mode 2 uses only 5 and mode 4 draws one, while other modes
            // add nothing before the trailing 1.
            3 -> {
                buildIndexList(2)
            }

            2 -> {
                mutableListOf(5)
            }

            4 -> {
                buildIndexList(1)
            }

            else -> mutableListOf()
        }.apply {
            // 最后追加人脸朝向
            add(1)
        }.run {
            mutableListOf<DetectTask<FaceFrame>>().apply {
                // map runs only for its side effects: unknown codes are skipped, and each task
                // gets DebugLogger's instance as its controller.
                this@run.map {
                    val task = when (it) {
                        1 -> FacingRightTask(detectConfig)
                        2 -> FaceCheckTask(detectConfig)
                        3 -> HeadTurnTask(detectConfig)
                        5 -> EyeBlinkTask(detectConfig)
                        31, 32 -> HeadTurnTask(detectConfig)
                        else -> null
                    }
                    task?.controller = DebugLogger.getInstance()
                    if (null != task) {
                        add(task)
                    }
                }
            }
        }

        return indexList
    }
}
