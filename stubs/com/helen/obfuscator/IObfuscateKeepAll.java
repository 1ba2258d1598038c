// Stand-in for the obfuscator marker (com.helen.obfuscator), written from this app's calls.
package com.helen.obfuscator;

/** Marker: classes implementing it keep all their names when the app is obfuscated. No members. */
public interface IObfuscateKeepAll {
}
