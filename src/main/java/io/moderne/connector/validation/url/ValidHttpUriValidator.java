/*
 * Implements ValidHttpUri. A URI passes when it is null, or when its scheme maps to HTTP or HTTPS
 * and it has a host.
 */
package io.moderne.connector.validation.url;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.net.URI;

public class ValidHttpUriValidator implements ConstraintValidator<ValidHttpUri, URI> {
    @Override
    public boolean isValid(URI uri, ConstraintValidatorContext context) {
        if (uri == null) {
            return true;
        }
        UriScheme scheme = UriScheme.fromToken(uri.getScheme());
        // An opaque URI such as https:graphql has no host, so it fails even though its scheme is
        // https.
        return (scheme == UriScheme.HTTP || scheme == UriScheme.HTTPS) && uri.getHost() != null;
    }
}
