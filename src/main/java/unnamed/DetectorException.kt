/*
 * Unchecked exception type, constructed with or without a message.
 */
package unnamed

class DetectorException : RuntimeException {
    constructor() : super()

    constructor(message: String?) : super(message)
}
