package x1

import org.greenrobot.eventbus.Subscribe

/**
 * The name the chat screens' event handlers are marked with: it is EventBus's [Subscribe], so the
 * bus delivers the events to them once their fragment is registered.
 */
typealias e_2 = Subscribe
