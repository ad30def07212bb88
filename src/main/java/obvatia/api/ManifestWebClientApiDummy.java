/*
 * An empty public class with no fields, methods or behaviour.
 */
package obvatia.api;

public class ManifestWebClientApiDummy {

}
