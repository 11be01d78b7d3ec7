// Stand-in for the Madex SDK's error type.
package sspnet.tech.unfiled

class AdException(message: String) : Exception(message)
