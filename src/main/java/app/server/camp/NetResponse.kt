package app.server.camp

/**
 * The envelope of a server answer: ret (1 is success), code, msg, and data as JSON text (its ent
 * when it has one).
 */
class NetResponse {
    var ret: Int = -1
    var code: Int = 0
    var msg: String = ""
    var data: String? = null
}
