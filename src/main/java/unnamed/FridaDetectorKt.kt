/*
 * Fixed Frida-related names: agent and gadget package names, and two symbol strings.
 */
package unnamed

val fridaPackageNames: List<String> = listOf("frida-agent", "frida-gadget")

val fridaSymbolNames: List<String> = listOf("frida:rpc", "LIBFRIDA")
