package LanneDor;

/**
 * How a simple transition forwards a token into an output place: the token itself, or a copy
 * with its own copy of the message.
 */
enum ForwardOption {
    Move, Copy
}
