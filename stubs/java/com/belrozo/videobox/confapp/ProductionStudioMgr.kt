// Stand-in for the native engine's production-studio object: answers whether the producer is
// publishing, as a caller set it. It computes nothing of the engine's.
package com.belrozo.videobox.confapp

class ProductionStudioMgr {
    var isCurrentProducerPublishing = false
}
