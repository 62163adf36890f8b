package io.moderne.connector.validation.url;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An http or https URI with a host. Null passes; {@code @NotNull} refuses it.
 */
@Constraint(validatedBy = ValidHttpUriValidator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface ValidHttpUri {
    String message() default "must be an http or https URI with a host";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
