/*
 * Two source tags: H5 and AJX.
 */
package unnamed

enum class SourceType {
    FROM_H5,
    FROM_AJX
}
