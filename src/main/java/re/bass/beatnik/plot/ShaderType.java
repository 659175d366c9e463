/*
 * Selects which GL shader stage compileShader creates.
 */
package re.bass.beatnik.plot;

enum ShaderType {
    VERTEX_SHADER,
    FRAGMENT_SHADER
}
