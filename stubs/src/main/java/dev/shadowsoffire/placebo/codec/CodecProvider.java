// Stand-in for the gateways library's CodecProvider: a value that its registry can write as JSON.
package dev.shadowsoffire.placebo.codec;

public interface CodecProvider<R> {
}
