/*
 * Adds no behavior of its own; it inherits all of FileAndTextProcessor unchanged.
 */
package us.zoom.zmsg.message.send.processor

import us.zoom.proguard.SendMessageEmitter

class FileAndTextProcessorVariantA(emitter: SendMessageEmitter) : FileAndTextProcessor(emitter)
