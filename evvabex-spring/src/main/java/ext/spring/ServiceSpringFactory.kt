package ext.spring

import org.springframework.context.annotation.ComponentScan
import org.springframework.context.annotation.Configuration

/**
 * Registers every component under org.evvabex.service, including the adapters below.
 */
@Configuration
@ComponentScan("org.evvabex.service")
class ServiceSpringFactory
